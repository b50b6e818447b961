/*
 * Audited JPA view of a messaging queue in sistema.filamq with its own id field instead of
 * EntidadeBaseR. The name, uuid and server link are non-updatable, so Hibernate writes no later
 * changes to them. Jackson leaves uuid and server out of JSON in both directions and ignores
 * unknown properties when reading.
 */
package br.com.norterel.modelo.erp.sistema.reduzido;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "filamq", schema = "sistema")
@Audited
@AuditTable(value = "sistema_filamq")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilaMQR implements Serializable {

    private static final long serialVersionUID = -3648997170745878165L;

    @Id
    private Long id;

    @Column(updatable = false)
    private String nome;

    @JsonIgnore
    @Column(updatable = false, nullable = false)
    private String uuid;

    /**
     * Because the join column is both non-insertable and non-updatable, servidormqid is never
     * written through this field and the server link is read-only from this side.
     */
    @OneToOne
    @JsonIgnore
    @JoinColumn(name = "servidormqid", referencedColumnName = "id", updatable = false, insertable = false, nullable = false)
    private ServidorMQR servidorMQ;

    public FilaMQR() {
    }

    /**
     * Argument order is id, uuid, nome, while the four-argument constructor takes id, nome, uuid.
     * Swapping the two strings compiles, but it stores each value in the other field.
     */
    public FilaMQR(Long id, String uuid, String nome) {
        this.id = id;
        this.nome = nome;
        this.uuid = uuid;
    }

    public FilaMQR(Long id, String nome, String uuid, ServidorMQR srv) {
        this.id = id;
        this.nome = nome;
        this.uuid = uuid;
        this.servidorMQ = srv;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public ServidorMQR getServidorMQ() { return servidorMQ; }
    public void setServidorMQ(ServidorMQR servidorMQ) { this.servidorMQ = servidorMQ; }
}
