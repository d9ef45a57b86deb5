/*
 * Builds the in-app help content once, when the class is initialised. It is a list of four Faqs
 * sections with ids 1 to 4, each with an Italian title and an ordered list of Pairs whose first
 * value is a question and second is its answer. The sections cover account and login (11 entries),
 * payments (12), promotions and rewards (7), and security and privacy (7), 37 in all. The text is
 * not loaded from resources or the network, so it does not follow the device locale and any change
 * means editing the literals.
 */
package it.galnemex.q8.app.assistance;

import it.galnemex.q8.data.models.Faqs;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * The data sits in a public static final field, so Java code reads it as
 * AssistanceRepositoryKt.faqs without creating an instance.
 */
public final class AssistanceRepositoryKt {


    /**
     * listOf keeps argument order, so the order of sections and pairs in the source is the order
     * the list returns. Answers quote menu paths in capitals, such as ALTRO > PRIVACY, and figures
     * such as a 90-day password expiry and payment codes valid from 10 minutes to 24 hours. These
     * are fixed text with no link to the code that implements them, so they must be edited by hand
     * when that behaviour changes.
     */
    public static final List<Faqs> faqs
            = CollectionsKt.listOf(
            new Faqs(1, "Account e login", CollectionsKt.listOf(
                    new Pair<>("Come si entra nel FueliaPlus?", "L’iscrizione al FueliaPlus è semplice e gratuita. Se non hai mai creato un account né possiedi una TesseraFuelia, inserisci la tua mail per iniziare la registrazione e segui i passaggi."),
                    new Pair<>("Ho già una TesseraFuelia. Che faccio?", "Se hai una carta TesseraFuelia ma non ti sei mai iscritto su fuelia.example né in App, inserisci il codice cliente di 8 cifre che trovi sul retro e segui i passaggi. Puoi anche inquadrare direttamente la tua carta!"),
                    new Pair<>("Come accedo una volta iscritto?", "Se ti sei già iscritto al FueliaPlus con l'App o tramite il sito, ti basta inserire le tue credenziali di accesso. Ricordati che puoi usare la tua mail oppure il tuo codice cliente!"),
                    new Pair<>("Perchè serve il codice fiscale?", "Per verificare la tua identità. In mancanza del Codice Fiscale, così come in caso di mancata conferma del numero di cellulare, non potrai attivare i servizi del FueliaPlus."),
                    new Pair<>("Mail di conferma registrazione", "Per completare la tua iscrizione al FueliaPlus dovrai confermare la tua mail. Basta cliccare sul tasto CONFERMA INDIRIZZO EMAIL che trovi all'interno della mail che riceverai all'indirizzo rilasciato in fase di registrazione."),
                    new Pair<>("Non ricevo la mail di conferma", "Se non ricevi la mail che ti consente di confermare il tuo indirizzo e completare la registrazione, controlla la posta indesiderata. Se non è lì, contatta il Servizio Clienti Fuelia."),
                    new Pair<>("Perché la mia password scade?", "Per motivi di sicurezza, ogni 90 giorni la tua password scade automaticamente e deve essere reimpostata. Puoi farlo cliccando su \"Password scaduta o dimenticata?\" e seguendo i passaggi indicati."),
                    new Pair<>("Perché devo rifare l'accesso?", "Sempre per motivi di sicurezza. Così come non è possibile accedere con la stessa utenza da più dispositivi contemporaneamente. Se ciò avviene verrai scollegato automaticamente e dovrai ripetere l’accesso."),
                    new Pair<>("Come salvo le mie credenziali?", "Al primo accesso in App clicca su SALVA CREDENZIALI. Così facendo, potrai accedere tramite il riconoscimento biometrico previsto dal tuo dispostivo (impronta digitale o riconoscimento facciale)."),
                    new Pair<>("Come si modifica la password?", "Basta inserire le proprie credenziali e cliccare su \"Password scaduta o dimenticata?\" nella schermata successiva. Riceverai un codice di verifica (OTP) via SMS o email per confermare la tua identità."),
                    new Pair<>("Modifica della mail FueliaPlus", "Per modificare il tuo indirizzo mail dall'App vai su ALTRO > ACCOUNT > MODIFICA IL PROFILO. Segui i passaggi e ricorda di confermare il nuovo indirizzo, cliccando sul link che riceverai via mail.")
            )),
            new Faqs(2, "Pagamenti", CollectionsKt.listOf(
                    new Pair<>("Posso pagare con l'App?", "Assolutamente sì e ci sono più modi per pagare il tuo rifornimento."),
                    new Pair<>("Quali metodi di pagamento sono accettati?", "Potrai ricaricare il tuo wallet e usarlo per pagare in tutte le stazioni Fuelia e FueliaGo. Inoltre, In molte stazioni è possibile pagare anche senza aver ricaricato il wallet. Scegli tra Satispay, PostePay, carta bancaria o Google Pay."),
                    new Pair<>("Come aggiungo un metodo di pagamento?", "Puoi gestire i tuoi metodi di pagamento in qualsiasi momento dal menù ALTRO>PORTAFOGLI PAGAMENTO. Da qui potrai aggiungere i metodi preferiti seguendo i passaggi."),
                    new Pair<>("Come funziona il mio wallet?", "Con il wallet paghi il rifornimento dall'App in modo semplice, veloce e sicuro. Puoi ricaricarlo con carta bancaria o bonifico e utilizzarlo per pagare i rifornimenti cliccando sul tasto PAY."),
                    new Pair<>("Come si ricarica il wallet?", "Trovi il wallet nella home page in alto a destra. Puoi ricaricarlo dell'importo che desideri pagando carta bancaria, bonifico o in contanti presso una delle nostre Stazioni di Servizio."),
                    new Pair<>("Che cos'è un codice di pagamento?", "Un codice che ti consente di pagare il rifornimento in tutte le stazioni Fuelia e FueliaGo, sia in modalità Servito che Self."),
                    new Pair<>("Creare un codice di pagamento", "Con l'App puoi generare un codice di pagamento tramite il tasto PAY, scegliendone la durata di validità, da 10 minuti fino a 24 ore. Se hai creato un codice di pagamento per errore, puoi annullare l'operazione."),
                    new Pair<>("Come si usa il codice di pagamento?", "Puoi comunicare il codice al gestore se scegli il rifornimento Servito. In modalità Self o presso un FueliaGo, clicca la voce \"CODICE\" sull'accettatore e segui le istruzioni per concludere il rifornimento."),
                    new Pair<>("Che cos'è Click&Fuel?", "Click&Fuel è l’innovativa modalità di rifornimento che ti consente di sbloccare l'erogatore direttamente dall'App e fare rifornimento in totale autonomia, usando il metodo di pagamento digitale che preferisci."),
                    new Pair<>("I dati inseriti durante la ricarica wallet sono visibile a Fuelia?", "Assolutamente no. I dati che inserirai sui siti di Unicredit Spa o Fabrick Spa non saranno in alcun modo visibili a Fuelia."),
                    new Pair<>("Ricarica wallet con Carta", "Al clic su RICARICA, verrai reindirizzato sul sito di Unicredit Spa (protetto da certificato SSL a 128 bit che garantisce massimi livelli di sicurezza) a cui Fuelia invierà i dati strettamente necessari per iniziare il processo di ricarica: Numero ordine di ricarica, Importo selezionato, Tipologia prodotto."),
                    new Pair<>("Ricarica con bonifico bancario", "Al clic su RICARICA, verrai reindirizzato sul sito di Fabrick Spa a cui Fuelia invierà i dati strettamente necessari per iniziare il processo di ricarica: Ragione sociale, Email, Numero ordine di ricarica, Codice cliente, Importo selezionato.")
            )),
            new Faqs(3, "Promozioni e Premi", CollectionsKt.listOf(
                    new Pair<>("Cos’è il FueliaPlus?", "Il FueliaPlus offre agli iscritti la possibilità di fruire di vantaggi e servizi dedicati. Potrai partecipare alla Campagna Promozionale e usufruire del Borsellino Elettronico per effettuare acquisti di carburante presso i Punti Vendita abilitati."),
                    new Pair<>("Perché iscriversi a FueliaStelle?", "FueliaStelle è il programma fedeltà del FueliaPlus che premia le tue scelte, permettendoti di raccogliere Punti Stella per richiedere il premio che desideri da un Catalogo in continuo aggiornamento."),
                    new Pair<>("Dove trovo le offerte?", "Nella sezione \"Per Te\" trovi tutte le offerte attive. Per ricevere offerte personalizzate in base alle tue abitudini, i tuoi interessi e la tua posizione, ricordati di rilasciare i consensi privacy."),
                    new Pair<>("Come funziona Shop&Reward?", "Con Shop&Reward gli iscritti al programma fedeltà del FueliaPlus possono accumulare Punti Stella extra con l’acquisto di prodotti/servizi sui siti web dei partner Fuelia. Dall'App è possibile accedere a Shop&Reward direttamente dalla sezione PER TE."),
                    new Pair<>("Quando arriva il mio premio?", "I premi del Catalogo Fuelia arrivano direttamente a casa tua, con consegna veloce Amazon inclusa."),
                    new Pair<>("Non riesco a prenotare un premio", "Potrebbe essere momentaneamente non disponibile, ti invitiamo a riprovare nei giorni successivi. Inoltre, non è possibile prenotare il premio se l'indirizzo di consegna indicato fa parte di un comune con regime fiscale agevolato."),
                    new Pair<>("Posso convertire i punti in carburante?", "Si, secondo i tagli disponibili all'interno della sezione ALTRO > CONVERTI PUNTI STELLA IN CREDITO.")
            )),
            new Faqs(4, "Sicurezza e privacy", CollectionsKt.listOf(
                    new Pair<>("Perché devo aggiornare l'App?", "Gli aggiornamenti servono a migliorare la prestazione e la sicurezza dell'App e ad avere sempre il meglio del FueliaPlus quando vengono introdotti nuovi servizi o funzionalità."),
                    new Pair<>("Come modifico la privacy?", "Puoi modificare i consensi al trattamento dei tuoi dati in qualsiasi momento, dal menù ALTRO > PRIVACY."),
                    new Pair<>("Che cos'è l'OTP?", "L'OTP (One-Time Password) è un codice che serve per verificare la tua identità. E' monouso e ha due proprietà fondamentali: scade rapidamente e non può essere riutilizzato."),
                    new Pair<>("A che cosa serve il codice OTP?", "Per garantire la tua sicurezza nello svolgimento di alcune operazioni, come la richiesta di un premio o un pagamento. In questi casi ti viene richiesto di digitare il codice OTP che hai ricevuto via SMS o email."),
                    new Pair<>("Ho ricevuto un OTP non richiesto", "Se ricevi un OTP che non hai richiesto, tramite SMS o email, ti suggeriamo di cambiare la password della tua casella email e del tuo account FueliaPlus e di contattare il Servizio Clienti. Ti ricordiamo di non condividere il codice con nessuno per nessun motivo."),
                    new Pair<>("Come elimino l’account FueliaPlus?", "Puoi eliminare il tuo account direttamente dall'App cliccando sul menù ALTRO. Seleziona la voce ACCOUNT > ELIMINA ACCOUNT e segui le istruzioni."),
                    new Pair<>("Cosa succede se elimino l'account?", "Il tuo codice cliente FueliaPlus sarà disabilitato e non potrai più accedere ai servizi del FueliaPlus e utilizzare i Punti Stella accumulati.")))
    );
}
